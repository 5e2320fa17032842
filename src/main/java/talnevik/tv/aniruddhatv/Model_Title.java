package talnevik.tv.aniruddhatv;

import java.io.Serializable;

/**
 * Serializable title holder with an English (en) and a Marathi (mr) text.
 */
public class Model_Title implements Serializable {

	/**
	 * Either text is null until set.
	 */
	private String en,mr;

	public Model_Title() {
	}

	public void setEn(String enNew)
	{
		en = enNew;
	}
	public String getEn()
	{
		return en;
	}

	public void setMr(String mrNew)
	{
		mr = mrNew;
	}
	public String getMr()
	{
		return mr;
	}
}
