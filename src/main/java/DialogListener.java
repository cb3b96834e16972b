/**
 * Receives the result code from an AlertScreen when it is dismissed.
 */
public interface DialogListener
{
    public void onDialogResult( AlertScreen sender, int resultCode );
}
