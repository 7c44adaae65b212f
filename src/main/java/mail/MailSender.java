package mail;

import app.core.StringUtils;
import app.model.StringPair;
import claudio.app.fastactions.view.send_mail_view.SendMailView;

/**
 * Checks the mail screen's subject and message: both filled opens the mail chooser, otherwise the
 * screen shows its error.
 */
public class MailSender {

    private final SendMailView view;

    public MailSender(SendMailView view) {
        this.view = view;
    }

    public void send(StringPair fields) {
        if (StringUtils.isEmptyOrNull(fields.getFirst()) || StringUtils.isEmptyOrNull(fields.getSecond())) {
            view.showError();
        } else {
            view.sendMail(fields);
        }
    }
}
