// Stands in for the zendesk chat SDK: keeps the visitor's details and tags for the session.
package zendesk.chat;

import java.util.List;

public final class ProfileProvider {
    private final Providers session;

    ProfileProvider(Providers session) {
        this.session = session;
    }

    public void setVisitorInfo(VisitorInfo visitorInfo, Runnable onDone) {
        session.visitorInfo = visitorInfo;
        if (onDone != null) {
            onDone.run();
        }
    }

    public void addVisitorTags(List<String> tags, Runnable onDone) {
        session.visitorTags.addAll(tags);
        if (onDone != null) {
            onDone.run();
        }
    }
}
