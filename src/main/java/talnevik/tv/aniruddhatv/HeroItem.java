/*
 * Holds one banner's description, target url, title and image list as they are set. Of these, only
 * the image list can be read back.
 */
package talnevik.tv.aniruddhatv;

import java.io.Serializable;
import java.util.List;

/**
 * One banner ("hero") entry of the metadata_videos documents.
 */
public class HeroItem implements Serializable {

	private String desc,targeturl,title;
	private List<ImgsrcItem> imgsrc;

	public void setDesc(String descNew)
	{
		desc = descNew;
	}

	public void setTargeturl(String targeturlNew)
	{
		targeturl = targeturlNew;
	}

	public void setTitle(String titleNew)
	{
		title = titleNew;
	}

	public void setImgsrc(List<ImgsrcItem> imgsrcNew)
	{
		imgsrc = imgsrcNew;
	}
	public List<ImgsrcItem> getImgsrc()
	{
		return imgsrc;
	}
}
