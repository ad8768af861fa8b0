/*
 * Connects a Register1Activity to its layout. The constructor fills the activity's six view fields
 * and gives nine views debounced click listeners that call the matching activity methods; unbind()
 * clears both. Views that are both a field and a click target (gender, birth, whats) are looked up
 * once. Each is kept here as a View for its listener and cast to its typed field on the activity.
 */
package ted.android.exchangerate;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Register1Activity_ViewBinding implements Unbinder
{
    @Override
    public void unbind() {
        // unbind can succeed only once: the nulled target marks the bindings as cleared, so a
        // second call throws IllegalStateException.
        final Register1Activity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The activity's view fields are nulled here, so the activity must not use those views
        // after unbinding.
        target.register_phone = null;
        target.arc = null;
        target.gender = null;
        target.birth = null;
        target.verify_code = null;
        target.whats = null;

        // Each stored view has its listener removed before the reference is dropped, so the view
        // no longer holds a listener that refers to the activity.
        this.genderView.setOnClickListener(null);
        this.genderView = null;
        this.birthView.setOnClickListener(null);
        this.birthView = null;
        this.whatsView.setOnClickListener(null);
        this.whatsView = null;
        this.sendVerifyView.setOnClickListener(null);
        this.sendVerifyView = null;
        this.nextView.setOnClickListener(null);
        this.nextView = null;
        this.fbView.setOnClickListener(null);
        this.fbView = null;
        this.lineView.setOnClickListener(null);
        this.lineView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.phoneView.setOnClickListener(null);
        this.phoneView = null;
    }

    private Register1Activity target;

    private View genderView;
    private View birthView;
    private View whatsView;
    private View sendVerifyView;
    private View nextView;
    private View fbView;
    private View lineView;
    private View backView;
    private View phoneView;


    public Register1Activity_ViewBinding(Register1Activity target) {
        // Without an explicit root, the lookups search the activity window's decor view, so this
        // form works only after setContentView().
        this(target, target.getWindow().getDecorView());
    }

    public Register1Activity_ViewBinding(final Register1Activity target, View source) {
        this.target = target;


        // A missing id or a wrong view type throws, with the quoted description in the message. A
        // layout that loses one of these ids therefore fails when binding, not later when the
        // field is used.
        target.register_phone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'register_phone'", AppCompatEditText.class);
        target.arc = Utils.findRequiredViewAsType(source, R.id.arc, "field 'arc'", AppCompatEditText.class);
        this.genderView = Utils.findRequiredView(source, R.id.gender, "field 'gender' and method 'gender'");
        // castView checks the view that was already found against the field's type instead of
        // searching again.
        target.gender = Utils.castView(this.genderView, R.id.gender, "field 'gender'", AppCompatEditText.class);
        // DebouncingOnClickListener ignores further clicks until the main thread has finished
        // handling the current one, which guards against double taps.
        this.genderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gender();
            }
        });
        this.birthView = Utils.findRequiredView(source, R.id.birth, "field 'birth' and method 'birth'");
        target.birth = Utils.castView(this.birthView, R.id.birth, "field 'birth'", AppCompatEditText.class);
        this.birthView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.birth();
            }
        });
        target.verify_code = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verify_code'", AppCompatEditText.class);
        this.whatsView = Utils.findRequiredView(source, R.id.whats, "field 'whats' and method 'whats'");
        target.whats = Utils.castView(this.whatsView, R.id.whats, "field 'whats'", AppCompatImageView.class);
        this.whatsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.whats();
            }
        });
        // send_verify, next, fb, line, back and phone have no field on the activity, so their
        // views are only kept here, for the click listener and for unbind().
        this.sendVerifyView = Utils.findRequiredView(source, R.id.send_verify, "method 'send_verify'");
        this.sendVerifyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.send_verify();
            }
        });
        this.nextView = Utils.findRequiredView(source, R.id.next, "method 'next'");
        this.nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.next();
            }
        });
        this.fbView = Utils.findRequiredView(source, R.id.fb, "method 'fb'");
        this.fbView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.fb();
            }
        });
        this.lineView = Utils.findRequiredView(source, R.id.line, "method 'line'");
        this.lineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.line();
            }
        });
        this.backView = Utils.findRequiredView(source, R.id.back, "method 'back'");
        this.backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        this.phoneView = Utils.findRequiredView(source, R.id.phone, "method 'phone'");
        this.phoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.phone();
            }
        });
    }

}
