/*
 * Hosts a single screen whose bottom bar swaps fragments into the mainframe container and marks
 * the tapped bar item as selected. It also has a slide-in panel, acilir, that shows the signed-in
 * user's email, credit and premium values along with contact and store shortcuts. onCreate wires
 * every click listener, subscribes to a messaging topic picked by device language, and loads
 * free_tahminler_class as the starting fragment. ac opens the panel and kapat closes it, and
 * dispatchTouchEvent also closes it when a press lands outside its on-screen bounds. A back press
 * asks for confirmation before the app ends.
 */
package com.dr365;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dr365.util.AppSession;
import com.dr365.util.Preferences;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity {
    TimeZone tz;
    RelativeLayout acilir;
    private FirebaseAuth mAuth;
    private View mTouchOutsideView;
    LinearLayout kuponlar, viptahminler, shop, home;
    ImageView profil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        acilir= this.findViewById(R.id.acilir);
        mAuth = FirebaseAuth.getInstance();
        kuponlar= findViewById(R.id.kuponlar);
        viptahminler= findViewById(R.id.viptahminler);
        home= findViewById(R.id.barhome);
        shop= findViewById(R.id.barkazanan);
        profil= findViewById(R.id.profildetay);
        // The topic depends only on the device locale when the activity is created: a Turkish
        // locale subscribes to turkce and every other language subscribes to ingilizce.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")){
            //Turkish case
            FirebaseMessaging.getInstance().subscribeToTopic("turkce");
        }else {
            //Other language
            FirebaseMessaging.getInstance().subscribeToTopic("ingilizce");
        }
        // Each bar item first moves the selected state to itself and then replaces the fragment
        // with a newly built instance, so every tap starts a fresh fragment.
        kuponlar.setOnClickListener(view -> {
                renkdegis(kuponlar);
                loadFragment(new kuponlar_class());
        });
        viptahminler.setOnClickListener(view -> {
            renkdegis(viptahminler);
            loadFragment(new vip_tahminler_class());
        });
        profil.setOnClickListener(view -> {

            ac();
        });
        home.setOnClickListener(view -> {
            renkdegis(home);
            loadFragment(new free_tahminler_class());
        });
        shop.setOnClickListener(view -> {
            renkdegis(shop);
            loadFragment(new subscribe());
        });
        // Starting state matches a tap on home, so home is selected and free_tahminler_class is
        // shown at launch.
        renkdegis(home);
        loadFragment(new free_tahminler_class());
        tz = TimeZone.getDefault();
        // Registers acilir as the watched view, so kapat runs whenever a press starts outside the
        // panel while it is visible.
        this.setOnTouchOutsideViewListener(acilir, new OnTouchOutsideViewListener() {
            @Override
            public void onTouchOutside(View view, MotionEvent event) {
                kapat();
            }
        });
        ImageView kapat= this.findViewById(R.id.imgkapat);
        TextView mail= this.findViewById(R.id.umail);
        TextView coin= this.findViewById(R.id.ucoin);
        TextView sub= this.findViewById(R.id.usub);
        LinearLayout store=  this.findViewById(R.id.store);
        ImageView gmail= this.findViewById(R.id.gmail);
        ImageView telegram=this.findViewById(R.id.telegram);
        ImageView insta= this.findViewById(R.id.instagram);
        // A signed-in user is a precondition, because these calls dereference getCurrentUser()
        // directly. The credit and premium texts are filled from the session values as they stand
        // at this moment.
        mail.setText(mAuth.getCurrentUser().getEmail());
        coin.setText(AppSession.getInstance(getBaseContext()).getString(Preferences.USER_CR));
        sub.setText(AppSession.getInstance(getBaseContext()).getString(Preferences.USER_ISPREMIUM));
        AppSession.getUserAccount(this, mAuth.getCurrentUser().getUid(), "0");
        // Any exception from starting the view intent is caught and reported with a Toast, not
        // only a missing handler.
        telegram.setOnClickListener(view ->{
            try {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"));
                startActivity(browse);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getString(R.string.telegramacilmadi), Toast.LENGTH_LONG).show();
            }
        });
        insta.setOnClickListener((View view) ->{
            Uri instagramId = Uri.parse("http://instagram.com/_u/example_account");
            Intent likeIng = new Intent(Intent.ACTION_VIEW, instagramId);

            // Pinning the package makes the profile open in the dedicated app. If that app is not
            // installed, the catch below opens the same profile with an unpinned view intent.
            likeIng.setPackage("com.instagram.android");

            try {
                startActivity(likeIng);
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://instagram.com/example_account")));
            }
        });
        gmail.setOnClickListener(view ->{
            // With a mailto: data URI, SENDTO resolves only to apps that handle that scheme.
            Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND

            intent.setData(Uri.parse("mailto:" + "contact@mail.example"));
            // If no app can handle mailto:, startActivity throws and a Toast says so.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), getString(R.string.mailacilmadi), Toast.LENGTH_LONG).show();
            }
        });
        // The store row behaves like the shop bar item and then slides the panel closed.
        store.setOnClickListener(view->{
            renkdegis(shop);
            loadFragment(new subscribe());
            kapat();
        });
        kapat.setOnClickListener(view ->{
            kapat();
        });
    }
    /**
     * The panel is made visible before the animation starts, and being VISIBLE is also what arms
     * the outside-touch check in dispatchTouchEvent.
     */
    void ac(){
        acilir.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.soldansaga);
        acilir.startAnimation(animation);

    }
    /**
     * INVISIBLE keeps the panel's layout space, and because the panel is no longer VISIBLE,
     * dispatchTouchEvent stops checking for outside presses.
     */
    void kapat(){
        acilir.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sagdansola);
        acilir.startAnimation(animation);
    }
    /**
     * Clears all four bar items and then selects sec, so exactly one of the four stays selected
     * when sec is one of them.
     */
    void renkdegis(LinearLayout sec){
        shop.setSelected(false);
        home.setSelected(false);
        viptahminler.setSelected(false);
        kuponlar.setSelected(false);
        sec.setSelected(true);
    }
    /**
     * Shows a full-screen dialog with a transparent window background. Confirming dismisses it and
     * switches to the subscribe fragment the same way a tap on shop does, while cancel only
     * dismisses it.
     */
    public void subs()
    {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_paid_abone);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));


        TextView txt_ok = dialog.findViewById(R.id.txt_ok);
        TextView txt_cancel = dialog.findViewById(R.id.txt_cancel);
        txt_ok.setText(getString(R.string.aboneol));
        TextView veri= dialog.findViewById(R.id.txt);
        veri.setText(getString(R.string.abonelereozel));
        txt_ok.setOnClickListener(view -> {
            dialog.dismiss();
            renkdegis(shop);
            loadFragment(new subscribe());
        });

        txt_cancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();


    }
    /**
     * Returns false only for a null fragment. Every caller here passes a new instance and ignores
     * the result, and commit schedules the replacement instead of running it immediately.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.mainframe, fragment)
                    .commit();
            return true;
        }
        return false;
    }
    /**
     * Replaces the default back behaviour completely: back never pops fragments and always opens a
     * yes/no dialog, using the Material alert theme on API 21 and later.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getString(R.string.cikisyap))
                .setMessage(getResources().getString(R.string.exit))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes the activities of this task before the process is
                        // terminated.
                        finishAffinity();
                        System.exit(0);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    // Nothing to do here, because AlertDialog buttons dismiss the dialog on their
                    // own.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Only one watched view and one listener are kept, so a later call replaces both.
     */
    public void setOnTouchOutsideViewListener(View view, OnTouchOutsideViewListener listener) {
        mTouchOutsideView = view;
        mOnTouchOutsideViewListener = listener;
    }

    public OnTouchOutsideViewListener getOnTouchOutsideViewListener() {
        return mOnTouchOutsideViewListener;
    }

    private OnTouchOutsideViewListener mOnTouchOutsideViewListener;

    /**
     * Reacts only to ACTION_DOWN, the start of a gesture, and compares the raw touch position with
     * the view's global visible rectangle. For example, with the panel spanning x 0 to 600, a
     * press at raw x 700 is outside and fires the listener. The event always continues to super,
     * so the touched view still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mOnTouchOutsideViewListener!=null && mTouchOutsideView!=null) {
                if (mTouchOutsideView.getVisibility() == View.VISIBLE) {
                    Rect viewRect = new Rect();
                    mTouchOutsideView.getGlobalVisibleRect(viewRect);
                    if (!viewRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                        mOnTouchOutsideViewListener.onTouchOutside(mTouchOutsideView, event);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The callback receives the watched view and the ACTION_DOWN event that landed outside it.
     */
    public interface OnTouchOutsideViewListener {
        void onTouchOutside(View view, MotionEvent event);
    }
}
