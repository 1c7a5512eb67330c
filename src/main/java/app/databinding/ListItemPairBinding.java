/*
 * Wraps a chat row whose LinearLayout root holds a message and a timestamp, matching
 * LinearTextPairBinding field for field but inflating a different layout, so the two row kinds
 * stay separate types.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelor.R;

public final class ListItemPairBinding {
    public final LinearLayout root;
    public final TextView message;
    public final TextView timestamp;

    public ListItemPairBinding(LinearLayout root, TextView message, TextView timestamp) {
        this.root = root;
        this.message = message;
        this.timestamp = timestamp;
    }

    /**
     * Inflates a chat message row (chat_agent_layout).
     */
    public static ListItemPairBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_agent_layout, parent, attachToParent);
        // Both lookups search the returned view, and a missing id leaves that field null.
        return new ListItemPairBinding((LinearLayout) root, root.findViewById(R.id.message),
                root.findViewById(R.id.timestamp));
    }
}
