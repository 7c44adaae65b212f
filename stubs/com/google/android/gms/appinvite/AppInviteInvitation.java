// Stand-in for the App Invites SDK (play-services-appinvite, not served and shut down): it sends
// no invite. The built intent names an action no app answers, and no result ever carries
// invitation ids.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public class AppInviteInvitation {

    public static String[] getInvitationIds(int resultCode, Intent result) {
        return null;
    }

    public static final class IntentBuilder {

        private final Intent intent = new Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE");

        public IntentBuilder(CharSequence title) {
            intent.putExtra("title", title);
        }

        public IntentBuilder setEmailSubject(String subject) {
            intent.putExtra("email_subject", subject);
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            intent.putExtra("deep_link", deepLink);
            return this;
        }

        public IntentBuilder setEmailHtmlContent(String html) {
            intent.putExtra("email_html", html);
            return this;
        }

        public IntentBuilder setMessage(CharSequence message) {
            intent.putExtra("message", message);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
