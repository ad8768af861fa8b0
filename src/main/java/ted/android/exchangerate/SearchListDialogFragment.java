/*
 * Fills cityS from MySave when the view is built, and each edit of the search box rebuilds showS
 * from cityS and refreshes the one adapter. The adapter draws rows and handles taps only from
 * showS, so the list always matches the latest search text. The callback given to the constructor
 * must be non-null for any list to appear. The window width is set again on each resume.
 */
package ted.android.exchangerate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ted.android.exchangerate.my.MySave;
import ted.android.exchangerate.my.MyTool;

/**
 * Searchable list of the Thai cities saved by IndexActivity. A pick calls back with the city's id,
 * thb and en texts and closes the dialog.
 */
public class SearchListDialogFragment extends DialogFragment {

    /**
     * Used to read the saved cities, for the layout manager, to inflate rows and to work out the
     * window width.
     */
    private final Context context;
    private final callback callback;

    public interface callback {
        void success(String id, String thb, String en);
    }

    private final ArrayList<JSONObject> cityS = new ArrayList<>();   // every city
    private final ArrayList<JSONObject> showS = new ArrayList<>();   // the cities that match the search
    /**
     * One adapter for the fragment's life; it reads showS directly, so any change to showS must be
     * followed by a notify call.
     */
    private final MyAdapter adapter = new MyAdapter();

    public SearchListDialogFragment(Context context, callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Used by the fragment manager when it recreates the dialog; the caller's callback is gone then,
     * so onCreateView closes the dialog.
     */
    public SearchListDialogFragment() {
        this(null, null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (callback == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_search_list, container, false);
        EditText search = view.findViewById(R.id.search);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        // Cleared first because cityS is a field, so building the view again does not add every
        // city a second time.
        cityS.clear();
        JSONArray thb = MySave.getThb(context);
        for (int i = 0; i < thb.length(); i++) {
            JSONObject j = thb.optJSONObject(i);
            // Elements that are not objects are skipped, so filter can call optString on every
            // entry without a null check.
            if (j != null) cityS.add(j);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // An empty key is contained in every string, so this first call fills showS with every
        // city before anything is typed.
        filter("");

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit and filters the whole city list again, not just the
                // previous matches.
                filter(s.toString());
            }
        });
        return view;
    }

    /**
     * Keeps the cities whose thb or en text contains the search text, ignoring case.
     */
    private void filter(String text) {
        // Trimmed and lowercased with Locale.ROOT, like the city texts below, so " Bang " becomes
        // "bang" and matches an en text of "Bangkok".
        String key = text.trim().toLowerCase(Locale.ROOT);
        showS.clear();
        for (JSONObject j : cityS) {
            // optString gives "" for a missing key, so a city without an en text can still match
            // on its thb text.
            if (j.optString("thb").toLowerCase(Locale.ROOT).contains(key)
                    || j.optString("en").toLowerCase(Locale.ROOT).contains(key)) {
                showS.add(j);
            }
        }
        // The whole set is redrawn because showS was rebuilt rather than edited row by row.
        adapter.notifyDataSetChanged();
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                itemView.setOnClickListener(v -> {
                    // getAdapterPosition is the row's current index in showS, so after a filter
                    // the pick is the city that row shows.
                    JSONObject j = showS.get(getAdapterPosition());
                    callback.success(j.optString("id"), j.optString("thb"), j.optString("en"));
                    dismiss();
                });
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject j = showS.get(position);
            // Row text is the thb text, a slash, then the en text.
            holder.name.setText(j.optString("thb") + "/" + j.optString("en"));
        }

        @Override
        public int getItemCount() {
            return showS.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        // Without a dialog or window the default size is kept.
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        // MyTool.getWidth less 32 times MyTool.getDensity; with 1080 and 3.0 the width is 1080 -
        // 96 = 984.
        params.width = (int) (MyTool.getWidth(context) - MyTool.getDensity(context) * 32);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
