/*
 * Holds one special event as an active flag string, an id, a livestream URL and a list of
 * ArrayUserEmail entries, filled by the four-argument constructor or by the setters, with nothing
 * checked or transformed.
 */
package talnevik.tv.aniruddhatv;

import java.io.Serializable;
import java.util.ArrayList;

public class Model_Special_Event implements Serializable {

	private  String activeInd,id,livestreamUrl;
	ArrayList<ArrayUserEmail> arrusermails;

	/**
	 * Leaves every field null until the setters are called.
	 */
	public Model_Special_Event() {
	}

	public Model_Special_Event(String activeInd, String id, String livestreamUrl, ArrayList<ArrayUserEmail> arrusermails) {
		this.activeInd = activeInd;
		this.id = id;
		this.livestreamUrl = livestreamUrl;
		this.arrusermails = arrusermails;
	}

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

	public void setLivestreamUrl(String livestreamUrlNew)
	{
		livestreamUrl =livestreamUrlNew;
	}

	public String getLivestreamUrl()
	{
		return livestreamUrl;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later edits to that list show through
	 * getAllUserMails.
	 */
	public void setAllUserMails(ArrayList<ArrayUserEmail> arrusermailsNew)
	{
		arrusermails= arrusermailsNew;
	}
	public ArrayList<ArrayUserEmail> getAllUserMails()
	{
		return arrusermails;
	}
}
