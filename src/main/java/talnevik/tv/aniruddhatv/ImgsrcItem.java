package talnevik.tv.aniruddhatv;

import java.io.Serializable;

/**
 * Banner image addresses for phones (mobile) and tablets (tablet).
 */
public class ImgsrcItem implements Serializable {

	/**
	 * Both are null until set.
	 */
	private String mobile,tablet;

	public void setMobile(String mobileNew)
	{
		mobile = mobileNew;
	}
	public String getMobile()
	{
		return mobile;
	}

	public void setTablet(String tabletNew)
	{
		tablet = tabletNew;
	}
	public String getTablet()
	{
		return tablet;
	}
}
