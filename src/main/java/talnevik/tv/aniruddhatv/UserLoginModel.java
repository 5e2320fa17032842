package talnevik.tv.aniruddhatv;

import java.io.Serializable;

/**
 * The signed-in user's name, email, id and last sign-in time.
 */
public class UserLoginModel implements Serializable {

	/**
	 * Every field is null until its setter is called.
	 */
	private String name,email,userId,lastLoggedIn;

	public void setName(String nameNew)
	{
		name = nameNew;
	}

	public void setEmail(String emailNew)
	{
		email = emailNew;
	}

	public void setUserId(String userIdNew)
	{
		userId = userIdNew;
	}

	public void setLastLoggedIn(String lastLoggedInNew)
	{
		lastLoggedIn = lastLoggedInNew;
	}
}
