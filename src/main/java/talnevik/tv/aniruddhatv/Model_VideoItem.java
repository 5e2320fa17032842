/*
 * Describes a single video as plain fields: duration, album name, play count and order, text
 * fields, an id and a separate video_id, one Model_Title, an image source and three store paths
 * labelled high, low and medium. Values arrive through the sixteen-argument constructor or the
 * setters and come back unchanged from the getters.
 */
package talnevik.tv.aniruddhatv;

import java.io.Serializable;

public class Model_VideoItem implements Serializable {
	
	
	private double  duration;
	private String albumName;
	/**
	 * playCnt and playOrder are floats even though the constructor takes them as ints.
	 */
	private float playCnt;

	private float playOrder;
	private String srch,artist,name,langs,id;
	private Model_Title title;
	private String imgSrc;
	/**
	 * desc is an int here rather than text, read and written only through getDesc and setDesc.
	 */
	private int desc;
	private String storePath_high;
	private String storePath_low;
	private String storePath_medium;
	/**
	 * video_id is a separate field from id; each has its own setter and nothing here keeps the two
	 * in step.
	 */
	private String video_id;

	public Model_VideoItem() {
	}

	/**
	 * The int playCnt and playOrder arguments widen to float on assignment, so 7 is stored as
	 * 7.0f, and the conversion is exact only for magnitudes up to 16,777,216. The three store
	 * paths follow in high, low, medium order.
	 */
	public Model_VideoItem(double duration, String albumName, int playCnt,
		int playOrder, String srch, String artist, String name,
		String langs, String id, Model_Title title, String imgSrc, int desc,
		String storePath_high, String storePath_low, String storePath_medium, String video_id) {
		this.duration = duration;
		this.albumName = albumName;
		this.playCnt = playCnt;
		this.playOrder = playOrder;
		this.srch = srch;
		this.artist = artist;
		this.name = name;
		this.langs = langs;
		this.id = id;
		this.title = title;
		this.imgSrc = imgSrc;
		this.desc = desc;
		this.storePath_high = storePath_high;
		this.storePath_low = storePath_low;
		this.storePath_medium = storePath_medium;
		this.video_id= video_id;
	}


	public void setDuration(double durationNew)
	{
		duration = durationNew;
	}
	public double getDuration()
	{
		return duration;
	}
	
	public void setAlbumName(String albumNameNew)
	{
		albumName = albumNameNew;
	}
	public String getAlbumName()
	{
		return albumName;
	}
	
	/**
	 * This setter takes a float, so unlike the constructor it accepts fractional values such as
	 * 2.5f.
	 */
	public void setPlayCnt(float playCntNew)
	{
		playCnt = playCntNew;
	}
	public float getPlayCnt()
	{
		return playCnt;
	}
	
	public void setPlayOrder(float playOrderNew)
	{
		playOrder =playOrderNew;
	}
	public float getPlayOrder()
	{
		return playOrder;
	}
	
	public void setSrch(String srchNew)
	{
		srch = srchNew;
	}
	public String getSrch()
	{
		return srch;
	}
	
	public void setArtist(String artistNew)
	{
		artist= artistNew;
	}
	public String getArtist()
	{
		return artist;
	}
	
	public void setName(String nameNew)
	{
		name= nameNew;
	}
	public String getName()
	{
		return name;
	}
	
	public void setLangs(String langsNew)
	{
		langs= langsNew;
	}
	public String getLangs()
	{
		return langs;
	}
	
	public void setId(String idNew)
	{
		id= idNew;
	}
	public String getId()
	{
		return id;
	}
	
	public void setTitle(Model_Title titleNew)
	{
		title= titleNew;
	}
	public Model_Title getTitle()
	{
		return title;
	}
	
	public void setImgSrc(String imgSrcNew)
	{
		imgSrc= imgSrcNew;
	}
	public String getImgSrc()
	{
		return imgSrc;
	}
	
	
	public void setDesc(int descNew)
	{
		desc = descNew;
	}
	public int getDesc()
	{
		return desc;
	}

	public void setStorePath_high(String StorePath_high)
	{
		storePath_high = StorePath_high;
	}
	public String getStorePath_high()
	{
		return storePath_high;
	}

	public void setStorePath_low(String StorePath_low)
	{
		storePath_low = StorePath_low;
	}
	public String getStorePath_low()
	{
		return storePath_low;
	}

	public void setStorePath_medium(String StorePath_medium)
	{
		storePath_medium = StorePath_medium;
	}

	public String getStorePath_medium()
	{
		return storePath_medium;
	}

	public void setVideo_id(String Video_id)
	{
		video_id= Video_id;
	}
	public String getVideo_id()
	{
		return video_id;
	}
}
