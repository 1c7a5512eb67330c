// Stand-in for the upgrade session of the GAIA firmware-upgrade Bluetooth library (d.d.a.a.c.e_2),
// which no registry serves. It holds the image stream and whether a session runs, and does the first
// part of the session's work: stopping, refused confirmations, the end of an RWCP transfer. Starting
// on the upgrade-connect acknowledgement and the upload itself are not here yet.
package d.d.a.a.c;

import java.io.IOException;
import java.io.InputStream;

public final class e_2 {

    /** What the session asks of its owner. */
    public interface a {
        /** Asks to confirm step {@code type}; the answer comes back through {@link e_2#d}. */
        void a(int type);

        /** Sends upgrade data, over RWCP when {@code useRwcp} and RWCP is on. */
        void b(byte[] data, boolean useRwcp);

        /** Upload progress in percent. */
        void c(double percent);

        /** Ends the upgrade link with the device; the session stays for a resume. */
        void disconnect();

        void onComplete();

        /** The step a resumed session would start from, 0 to 4. */
        void f(int resumePoint);

        void g(d.d.a.a.c.a event);
    }

    private final a owner;
    /** A session runs. */
    public boolean e;
    /** The image to upload. */
    public InputStream l;

    public e_2(a owner) {
        this.owner = owner;
    }

    /** Stops the session and closes its image. */
    public void a() {
        e = false;
        if (l != null) {
            try {
                l.close();
            } catch (IOException ignored) {
                // The stream is dropped either way.
            }
            l = null;
        }
    }

    /** RWCP has sent all the data: the device validates it next. */
    public void c() {
        if (e) {
            owner.f(1);
        }
    }

    /** The owner's answer to {@link a#a}: a refusal stops the session. */
    public void d(int type, boolean confirmed) {
        if (!confirmed) {
            a();
        }
    }
}
