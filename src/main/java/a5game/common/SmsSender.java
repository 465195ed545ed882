/*
 * Lazily created shared object holding SMS message texts and a delegate.
 */
package a5game.common;

public class SmsSender {
    public static SmsSender instance = null;
    public static String[] smsContents = {
            "",
            "",
            "",
    };
    public static SmsSenderDelegate delegate = null;

    public static SmsSender sharedInstance() {
        // Creation is not synchronized.
        if (instance == null)
            instance = new SmsSender();
        return instance;
    }

    public void setDelegate(SmsSenderDelegate delegate) {
        // Stored statically, so every instance shares one delegate.
        SmsSender.delegate = delegate;
    }
}
