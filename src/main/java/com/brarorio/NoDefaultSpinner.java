package com.brarorio;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * A Spinner that starts with nothing chosen: until the user picks a row it shows its prompt text
 * in place of the first row, and the OnItemSelectedListener hears only the user's picks, not the
 * first row that a plain Spinner selects by itself on every setAdapter. Positions passed to the
 * listener are the adapter's own, so callers index their lists with them as usual. An empty adapter
 * shows nothing.
 */
public class NoDefaultSpinner extends Spinner {

    private PromptAdapter promptAdapter;
    private AdapterView.OnItemSelectedListener userListener;
    private boolean userSelected = false;
    // A pick whose event has not been passed on yet, and the position last passed on, so that
    // one pick gives one event however the platform reports it.
    private boolean pickPending = false;
    private int lastDelivered = INVALID_POSITION;

    public NoDefaultSpinner(Context context) {
        super(context);
        init();
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The automatic selection of row 0 after setAdapter is not passed on.
                if (userSelected && (pickPending || position != lastDelivered)) {
                    deliver(view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (userSelected && userListener != null) {
                    userListener.onNothingSelected(parent);
                }
            }
        });
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        userListener = listener;
    }

    /** Each new adapter starts again with nothing chosen and the prompt showing. */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        userSelected = false;
        pickPending = false;
        lastDelivered = INVALID_POSITION;
        if (promptAdapter != null) {
            promptAdapter.release();
        }
        promptAdapter = adapter == null ? null : new PromptAdapter(adapter);
        super.setAdapter(promptAdapter);
    }

    @Override
    public void setPrompt(CharSequence prompt) {
        super.setPrompt(prompt);
        if (promptAdapter != null && !userSelected) {
            promptAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the spinner's popup when the user taps a row (and by code that picks a row). It
     * counts as a choice even for the row the spinner already holds, which a plain Spinner would
     * not report.
     */
    @Override
    public void setSelection(int position) {
        boolean same = markSelected(position);
        super.setSelection(position);
        afterSelection(position, same);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean same = markSelected(position);
        super.setSelection(position, animate);
        afterSelection(position, same);
    }

    private boolean markSelected(int position) {
        boolean first = !userSelected;
        boolean same = position == getSelectedItemPosition();
        userSelected = true;
        pickPending = true;
        if (first && promptAdapter != null) {
            // Redraw the collapsed view: it now shows the chosen row instead of the prompt.
            promptAdapter.notifyDataSetChanged();
        }
        return same;
    }

    // The platform reports no event for the row already held, so that pick is passed on here.
    private void afterSelection(int position, boolean same) {
        if (same && pickPending && promptAdapter != null
                && position >= 0 && position < promptAdapter.getCount()) {
            deliver(getSelectedView(), position, promptAdapter.getItemId(position));
        }
    }

    private void deliver(View view, int position, long id) {
        pickPending = false;
        lastDelivered = position;
        if (userListener != null) {
            userListener.onItemSelected(this, view, position, id);
        }
    }

    /**
     * Passes everything to the caller's adapter, except that the collapsed view shows the prompt
     * while the user has not chosen.
     */
    private class PromptAdapter extends BaseAdapter {
        private final SpinnerAdapter adapter;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        PromptAdapter(SpinnerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        void release() {
            try {
                adapter.unregisterDataSetObserver(observer);
            } catch (IllegalStateException e) {
                // not registered any more
            }
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (userSelected) {
                return adapter.getView(position, convertView, parent);
            }
            View view = adapter.getView(position, null, parent);
            TextView text = findTextView(view);
            CharSequence prompt = getPrompt();
            if (text != null) {
                text.setText(prompt == null ? "" : prompt);
                return view;
            }
            TextView promptView = new TextView(getContext());
            promptView.setText(prompt == null ? "" : prompt);
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            promptView.setPadding(pad, pad, pad, pad);
            return promptView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return adapter.getDropDownView(position, convertView, parent);
        }

        private TextView findTextView(View view) {
            if (view instanceof TextView) {
                return (TextView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    TextView found = findTextView(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
