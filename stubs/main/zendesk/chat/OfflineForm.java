// Stands in for the zendesk chat SDK: a message left while no agent is online, made with a builder.
package zendesk.chat;

public final class OfflineForm {
    public final String message;
    public final VisitorInfo visitorInfo;

    private OfflineForm(String message, VisitorInfo visitorInfo) {
        this.message = message;
        this.visitorInfo = visitorInfo;
    }

    public static Builder builder(String message) {
        return new Builder(message);
    }

    public static final class Builder {
        private final String message;
        private VisitorInfo visitorInfo;

        private Builder(String message) {
            this.message = message;
        }

        public Builder withVisitorInfo(VisitorInfo visitorInfo) {
            this.visitorInfo = visitorInfo;
            return this;
        }

        public OfflineForm build() {
            return new OfflineForm(message, visitorInfo);
        }
    }
}
