/*
 * Defines the platform's media-content-control permission name as a constant in a nested
 * permission class.
 */
package talnevik.tv.aniruddhatv;

public final class Manifest 
{
	public static final class permission
	{

		public static final String MEDIA_CONTENT_CONTROL="android.permission.MEDIA_CONTENT_CONTROL";
	};
}
