// Stand-in for the DuoNavigationDrawer library (not served): the drawer's menu. Its XML children
// (the header) stay on top; setAdapter lists the adapter's rows below them in a ListView, which
// follows the adapter's data changes; a tap on row i reports onOptionClicked(i, item i).
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class DuoMenuView extends LinearLayout {

    public interface OnMenuClickListener {
        void onFooterClicked();

        void onHeaderClicked();

        void onOptionClicked(int position, Object objectClicked);
    }

    private OnMenuClickListener listener;
    private ListView options;

    public DuoMenuView(Context context) {
        this(context, null);
    }

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (options == null) {
            options = new ListView(getContext());
            options.setOnItemClickListener((parent, view, position, id) -> {
                if (listener != null) {
                    listener.onOptionClicked(position, parent.getItemAtPosition(position));
                }
            });
            addView(options, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        options.setAdapter(adapter);
    }
}
