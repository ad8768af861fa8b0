/*
 * Shows a non-cancelable dialog with a vertical list of four images, reports the tapped row's
 * position to the caller's callback, then closes itself. The adapter uses the fixed image table
 * for both the row count and each row's picture, and each row's holder handles the tap. The dialog
 * window is sized to its content when the fragment resumes.
 */
package ted.android.exchangerate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class ChooseDialogFragment extends DialogFragment {

    /**
     * The order here defines the positions, 0 to 3, that the callback receives.
     */
    private final int[] imageS = {R.mipmap.seven,R.mipmap.fm,R.mipmap.ok,R.mipmap.hilife};

    /**
     * Set by the constructor and used to build the layout manager and inflate rows; a recreated
     * instance has it as null but is dismissed before either happens.
     */
    private final Context context;
    private final callback callback;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public ChooseDialogFragment(Context context,callback callback){
        this.context = context;
        this.callback = callback;
    }

    /**
     * Used by the fragment manager when it recreates the dialog; the caller's callback is gone then,
     * so onCreateView closes the dialog.
     */
    public ChooseDialogFragment(){
        this(null,null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(callback == null){
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_choose,container,false);
        ButterKnife.bind(this,view);
        setView();
        return view;
    }

    private void setView(){
        // Back presses and taps outside the dialog don't close it, so only choosing a row does.
        setCancelable(false);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        MyAdapter adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Non-static, so it reads imageS, context and callback directly from the enclosing fragment.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{
        @Override
        public int getItemCount() {
            return imageS.length;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.my_item,parent,false);
            return new ViewHolder(view);
        }

        @SuppressLint("NonConstantResourceId")
        class ViewHolder extends RecyclerView.ViewHolder{

            @BindView(R.id.icon)
            AppCompatImageView icon;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
            }

            @OnClick
            void click(){
                // The position is the row's current adapter index, 0 to 3 here, matching imageS;
                // the callback runs before the dialog closes.
                callback.success(getAdapterPosition());
                dismiss();
            }

        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.icon.setImageResource(imageS[position]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if(dialog == null){
            return;
        }
        // Width and height are set here rather than in onCreateView because the dialog's window
        // exists only once the dialog is showing; the two guards cover a fragment with no dialog
        // or no window.
        Window window = dialog.getWindow();
        if(window == null){
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Its single method receives the chosen row's position.
     */
    public interface callback {
        void success(int position);
    }
}
