// Stand-in for the Twilio Video Android SDK (com.twilio:video-android, not served here). Rooms live in
// this process: Video.connect joins the room of that name, the participants who joined it in this
// process are its remote participants, and every listener call is posted on the main looper.
package com.twilio.video;

/**
 * A frame aspect ratio.
 */
public class AspectRatio {

    public static final AspectRatio ASPECT_RATIO_4_3 = new AspectRatio(4, 3);

    private final int numerator;
    private final int denominator;

    private AspectRatio(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }
}
