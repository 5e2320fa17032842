/*
 * Serializable holder for one live stream's name, picture url, languages and stream url, each a
 * String that is set and then read back unchanged.
 */
package talnevik.tv.aniruddhatv;

import java.io.Serializable;

/**
 * One live stream of config/videoConfig/videoLiveStreaming: its name, picture, languages and url.
 */
public class ModelLiveStreaming implements Serializable {

	/**
	 * ChoseLiveStream fills all four with String.valueOf, so a missing field arrives as the text
	 * "null".
	 */
	private String name,photoUrl,langs,url;

	public void setName(String nameNew)
	{
		name = nameNew;
	}
	public String getName()
	{
		return name;
	}

	public void setPhotoUrl(String photoUrlNew)
	{
		photoUrl = photoUrlNew;
	}
	public String getPhotoUrl()
	{
		return photoUrl;
	}

	public void setLangs(String langsNew)
	{
		langs = langsNew;
	}
	public String getLangs()
	{
		return langs;
	}

	public void setUrl(String urlNew)
	{
		url = urlNew;
	}
	public String getUrl()
	{
		return url;
	}
}
