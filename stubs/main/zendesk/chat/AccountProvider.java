// Stands in for the zendesk chat SDK: reports whether the support account is online.
package zendesk.chat;

public final class AccountProvider {
    private final Providers session;

    AccountProvider(Providers session) {
        this.session = session;
    }

    public void observeAccount(ObservationScope scope, Observer<? super Account> observer) {
        session.account.observe(scope, observer);
    }
}
