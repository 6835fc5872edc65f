/*
 * The main screen's activity. On first creation it puts MainFragment in the container, and one
 * onClick switch handles every view that uses this activity as its listener. Call-now starts
 * IncomingCallActivity at once. Call-later hands the same screen to AlarmManager, using the
 * minutes stored in AppPersistent, and the timer view edits those minutes. The gallery button
 * swaps in VideoGalleryFragment, and onContactClicked brings the choice back.
 */
package simulator.videocallchucky.android;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import simulator.videocallchucky.android.model.ContactHallo;
import simulator.videocallchucky.android.model.SpiritType;
import simulator.videocallchucky.android.persistent.AppPersistent;
import simulator.videocallchucky.android.videocall.IncomingCallActivity;

/**
 * Opens on MainFragment and answers its buttons; the gallery hands the chosen contact back here.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.buttonGallery).setOnClickListener(this);

        // A recreated activity (after a rotation, for example) gets a non-null bundle, and the
        // fragment manager restores the fragment itself. Adding here again would stack a second
        // MainFragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MainFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewCallNow:
                startActivity(new Intent(this, IncomingCallActivity.class));
                break;

            case R.id.imageViewCallTimer:
                scheduleCall();
                break;

            case R.id.viewTimer:
                showTimerDialog();
                break;

            case R.id.buttonGallery:
                // The transaction goes on the back stack, so Back, or the pop in onContactClicked,
                // returns to the main fragment.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new VideoGalleryFragment())
                        .addToBackStack(null).commit();
                break;

            default:
                break;
        }
    }

    /**
     * The incoming call opens when the alarm goes off, AppPersistent.getTimer minutes from now.
     */
    void scheduleCall() {
        // The alarm starts this activity from outside any activity's task, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(this, IncomingCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is fixed and FLAG_UPDATE_CURRENT reuses the pending intent. Setting an
        // alarm again with an equal PendingIntent replaces the earlier alarm, so only the latest
        // call-later stays scheduled.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // With a timer of 7, the alarm fires at now + 7 × 60000 = now + 420000 ms, and a timer of
        // 0 fires at once. The L suffix keeps the product in long.
        long triggerAtMillis = System.currentTimeMillis() + AppPersistent.getTimer(this) * 60000L;
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
    }

    /**
     * The stored minutes change; MainFragment's preference listener then refreshes its label.
     */
    void showTimerDialog() {
        final NumberPicker picker = new NumberPicker(this);
        // The range 0 to 300 matches the clamp AppPersistent applies when it stores the timer.
        picker.setMinValue(0);
        picker.setMaxValue(300);
        // The picker opens on the minutes stored now.
        picker.setValue(AppPersistent.getTimer(this));

        new AlertDialog.Builder(this)
                .setTitle(R.string.call_later)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only OK stores the value; cancelling or dismissing the dialog leaves the
                        // stored minutes as they were.
                        AppPersistent.setTimer(MainActivity.this, picker.getValue());
                    }
                })
                .show();
    }

    /**
     * A contact the gallery shows locked (user not premium, contact not free) stays inactive and
     * the user is told why; any other becomes the active one and the main screen plays it.
     */
    public void onContactClicked(ContactHallo contact) {
        MainApplication application = (MainApplication) getApplication();
        if (!application.isUserPremium() && !contact.isFree()) {
            // Only a vampire contact gets the vampire message. Every other type, null included,
            // gets the ghost one.
            int release = SpiritType.vampire.equals(contact.getType()) ? R.string.release_vampire : R.string.release_ghost;
            Toast.makeText(this, release, Toast.LENGTH_LONG).show();
            return;
        }

        application.setActiveContact(contact);
        // Popping first undoes the gallery transaction. The replace that follows installs a new
        // MainFragment, which reads the newly active contact when it is created.
        getSupportFragmentManager().popBackStack();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new MainFragment()).commit();
    }
}
