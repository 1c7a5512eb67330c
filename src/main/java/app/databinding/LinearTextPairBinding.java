/*
 * Wraps a chat row whose LinearLayout root holds a message and its timestamp. The static inflate
 * method builds a row and looks up both text views by id, while the constructor wraps views that
 * already exist and stores each argument as given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelor.R;

public final class LinearTextPairBinding {
    public final LinearLayout root;
    public final TextView message;
    public final TextView timestamp;

    public LinearTextPairBinding(LinearLayout root, TextView message, TextView timestamp) {
        this.root = root;
        this.message = message;
        this.timestamp = timestamp;
    }

    /**
     * Inflates a chat message row (chat_client_layout).
     */
    public static LinearTextPairBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_client_layout, parent, attachToParent);
        // attachToParent goes straight to inflate, and the returned view must be a LinearLayout
        // for the cast; a missing id leaves its field null.
        return new LinearTextPairBinding((LinearLayout) root, root.findViewById(R.id.message),
                root.findViewById(R.id.timestamp));
    }
}
