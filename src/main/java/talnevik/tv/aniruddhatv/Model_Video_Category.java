/*
 * Holds one video category: active and coming-soon flag strings, an id, a name, two image source
 * strings and a float album count, set through the constructor or per-field setters and returned
 * unchanged by the getters.
 */
package talnevik.tv.aniruddhatv;

import java.io.Serializable;

public class Model_Video_Category implements Serializable {
	private String activeInd, id;
	private String name,imgSrc;
	/**
	 * The album count is a float, so a count of 12 is stored and returned as 12.0f.
	 */
	private float totalalbumcount;
	private String cmgSoonInd;
	private String imgSrcIcon;

	public Model_Video_Category() {
	}

	/**
	 * Positional order is activeInd, id, imgSrc, name, with imgSrc ahead of name unlike the field
	 * declarations; both are Strings, so swapping them still compiles.
	 */
	public Model_Video_Category(String activeInd, String id, String imgSrc,
								String name, float totalalbumcount, String cmgSoonInd,
								String imgSrcIcon) {
		this.activeInd = activeInd;
		this.id = id;
		this.imgSrc = imgSrc;
		this.name = name;
		this.totalalbumcount = totalalbumcount;
		this.cmgSoonInd = cmgSoonInd;
		this.imgSrcIcon = imgSrcIcon;
	}

	//if only one value change need to call from here
	public void setActiveInd(String activeIndNew)
	{
		activeInd = activeIndNew;
	}
	public String getActiveInd()
	{
		return activeInd;
	}

	public void setId(String idNew)
	{
		id= idNew;
	}
	
	public String getId()
	{
		return id;
	}
	
	public void setName(String nameNew)
	{
		name = nameNew;
	}
	public String getName()
	{
		return name;
	}
	
	public void setImgSrc(String imgSrcNew)
	{
		imgSrc=imgSrcNew;
	}
	public String getImgSrc()
	{
		return imgSrc;
	}
	
	public void setTotalalbumcount(float totalalbumcountNew)
	{
		totalalbumcount = totalalbumcountNew;
	}
	public float getTotalalbumcount()
	{
		return totalalbumcount;
	}

	public String getCmgSoonInd() {
		return cmgSoonInd;
	}

	public void setCmgSoonInd(String cmgSoonInd) {
		this.cmgSoonInd = cmgSoonInd;
	}

	/**
	 * imgSrcIcon is held apart from imgSrc, and each has its own setter.
	 */
	public void setImgSrcIcon(String imgSrcIconNew)
	{
		imgSrcIcon = imgSrcIconNew;
	}
	public String getImgSrcIcon  ()
	{
		return imgSrcIcon;
	}
}
