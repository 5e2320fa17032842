/*
 * An AlertDialog subclass whose instance only carries a context; each method builds and shows a
 * separate dialog from it. show displays a message with a single button that does nothing beyond
 * closing. showYesNo displays two buttons and reports the choice through a callback, also keeping
 * it in bval.
 */
package talnevik.tv.aniruddhatv;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

public class MessageBox extends AlertDialog
{
	/**
	 * Context used for every builder created by this instance.
	 */
	private Context cont;
    /**
     * Keeps the last yes/no choice on this instance across calls, and is false until the first
     * choice.
     */
    boolean bval;
	
	public MessageBox(Context context)
	 { 
		super(context); 
		 cont=context; 
	 }
 
	 public void show(String Title,String Message,String OkText)
	 {
         AlertDialog.Builder builder;
	     // On Lollipop and later the platform's Material light alert theme is applied; older
	     // versions use the builder's default.
	     if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
             builder = new AlertDialog.Builder(cont,android.R.style.Theme_Material_Light_Dialog_Alert);
         } else {
             builder = new AlertDialog.Builder(cont);
         }
		builder.setMessage(Message);
		builder.setTitle(Title);
		// The click handler is empty, and the dialog closes through the builder button's standard
		// dismiss.
		builder.setPositiveButton(OkText, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			
			}
		});
		builder.show();
	}

	 /**
	  * show() does not block, so this returns bval before any button is pressed, holding the
	  * previous choice (false at first). The answer reaches listener when a button is pressed:
	  * index 0 for yes, 1 for no.
	  */
	 public boolean showYesNo(String Title,String Message,String yesText,String noText,final OnDialogButtonClickListener listener)
	 {
		 // Unlike show, no theme is chosen here, so the dialog uses the context's default.
		 AlertDialog.Builder builder=new AlertDialog.Builder(cont);
		 builder.setMessage(Message);
		 builder.setTitle(Title);
		 
		 builder.setPositiveButton(yesText, new  DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							bval=true;
							// The listener must not be null; it receives the button index and that
							// button's text.
							listener.onDialogButtonClickListener(0, yesText);
						}  
					}).setNegativeButton(noText, new  DialogInterface.OnClickListener()
				    {
						 @Override
						 public void onClick(DialogInterface dialog, int which)
						 {
							 bval=false;
							 listener.onDialogButtonClickListener(1, noText);
						 }   
						}); 
		 
		 AlertDialog ad=builder.create();
		 ad.show(); 
		
		 return bval;
		 
		}
}
