package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garlelor.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The list comes right after the root in the constructor, ahead of the container, which differs
 * from field order.
 */
public final class SearchListBinding {
    public final ConstraintLayout root;
    public final RecyclerView list;
    public final TextInputEditText input;
    public final MaterialButton button;
    public final AppCompatImageView icon;

    /**
     * The container layout is accepted but not stored; the list, input, button and icon are kept.
     */
    public SearchListBinding(ConstraintLayout root, RecyclerView list, LinearLayout container,
                             TextInputEditText input, MaterialButton button,
                             AppCompatImageView icon) {
        this.root = root;
        this.list = list;
        this.input = input;
        this.button = button;
        this.icon = icon;
    }

    /**
     * Binds the chat screen's layout (chat_online_fragment); the container is not looked up.
     */
    public static SearchListBinding bind(View view) {
        return new SearchListBinding((ConstraintLayout) view, view.findViewById(R.id.chat), null,
                view.findViewById(R.id.message), view.findViewById(R.id.send),
                view.findViewById(R.id.toggle));
    }
}
