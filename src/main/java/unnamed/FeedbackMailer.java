/*
 * Opens an email chooser to send feedback to one recipient. The short constructor builds a body of
 * blank lines followed by the device model, the Android release, and the default locale's country
 * and language. The long constructor takes the body directly and rejects any null argument.
 * sendFeedback puts that body into a send intent, with a subject taken from resources.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Locale;

import com.soltador.calculator.R;

public final class FeedbackMailer {
    Context context;
    String recipient;
    String body;
    private final String tag;
    
    public FeedbackMailer(Context context, String recipient) {
        this(context, recipient, new StringBuilder(String.valueOf("\n\n\n")).append("--------------------\n").append("Information for the developers:\n").append("Application: SampleCalc 1.6\n").append("Model: ").append(Build.MODEL).append("\n").append("System: Android ").append(Build.VERSION.RELEASE).append("\n").append("Locale country: ").append(Locale.getDefault().getDisplayCountry()).append("\n").append("Locale language: ").append(Locale.getDefault().getDisplayLanguage()).append("\n").append("--------------------\n").toString());
    }

    
    public FeedbackMailer(Context context, String recipient, String extraInfo) {
        super();
        tag = getClass().getSimpleName();

        if (context == null || recipient == null || extraInfo == null) {
            throw new IllegalArgumentException("I am ironing a kitten, your arguement is invalid!");
        }
        this.context = context;
        this.recipient = recipient;
        body = extraInfo;
    }

    /**
     * Returns false only when building or starting the chooser throws; true means the chooser was
     * launched, not that any mail was sent.
     */
    public final boolean sendFeedback() {
        boolean success = true;
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            // EXTRA_EMAIL expects an array, hence the one-element array.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.feedback_subject));
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            
            context.startActivity(Intent.createChooser(emailIntent, "Send feedback..."));
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }
}
