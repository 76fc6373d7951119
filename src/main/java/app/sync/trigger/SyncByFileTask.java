/*
 * Starts a sync for each profile that has sync-by-file enabled for the owning SyncFileObserver's
 * path. The ids are gathered first in one Realm, which is then closed. Each profile is then
 * reloaded by id in its own Realm and retried every 10 seconds, attempting startSync only while
 * neither the CardFormActivity nor the BaseBoardRelatedPreferenceFragment isActive flag is set. A
 * profile is finished once startSync reports success or 30 minutes have passed, and profiles are
 * handled one after another on the thread that runs the task.
 */
package app.sync.trigger;

import app.board.profile.Profile;

import app.sync.SyncManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;

import org.garvedor.dorronia.activities.CardFormActivity;
import org.garvedor.dorronia.settings.entries.BaseBoardRelatedPreferenceFragment;

public final class SyncByFileTask implements Runnable {

    /**
     * The observer whose path field selects which profiles are synced.
     */
    public final SyncFileObserver owner;

    public SyncByFileTask(SyncFileObserver owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            // collect the ids of all profiles which are synced by the observed file
            final Realm realm = Realm.getDefaultInstance();
            final String path = owner.path;
            RealmResults<Profile> realmProfiles = realm.where(Profile.class)
                    .equalTo("isSyncByFileEnabled", Boolean.TRUE)
                    .equalTo("syncByFilePath", path)
                    .findAll();
            // The ids are copied as plain strings because Realm objects cannot be used after their
            // Realm is closed.
            ArrayList<String> profileIds = new ArrayList<>(realmProfiles.size());

            final Iterator<Profile> profileIterator = realmProfiles.iterator();
            while (profileIterator.hasNext()) {
                final Profile profile = profileIterator.next();
                profileIds.add(profile.getId());
            }
            realm.close();
            final Iterator<String> idIterator = profileIds.iterator();
            while (idIterator.hasNext()) {
                final String id = idIterator.next();
                // Each profile gets its own Realm, which is closed before every sleep and reopened
                // afterward, so no instance stays open during the 10-second wait.
                Realm idRealm = Realm.getDefaultInstance();
                Profile idProfile = idRealm.where(Profile.class).equalTo("id", id).findFirst();
                String profileName = idProfile.getName();
                // The start time is taken per profile, so each profile gets its own 30-minute
                // window.
                long startTime = System.currentTimeMillis();
                while (true) {
                    // only try to start the sync while neither of these screens is open
                    if (!CardFormActivity.isActive && !BaseBoardRelatedPreferenceFragment.isActive) {
                        // stop once the sync was started or the attempts took too long
                        if (SyncManager.INSTANCE.startSync(idProfile, null, idRealm)
                                || System.currentTimeMillis() - startTime >= 30 * 60 * 1000 /* 30 min timeout */) {
                            // Both the success and the timeout exit close the Realm before leaving
                            // the loop.
                            idRealm.close();
                            break;
                        }
                    }
                    // Printed on every pass that did not break, including passes where one of the
                    // screens was open.
                    System.out.println("Profile \"" + profileName + "\" was not started");
                    idRealm.close();
                    // Sleeps on the running thread, so one slow profile holds up the ones after
                    // it.
                    Thread.sleep(10000);// try again in 10 s
                    // reload the profile in a fresh realm
                    idRealm = Realm.getDefaultInstance();
                    idProfile = idRealm.where(Profile.class).equalTo("id", id).findFirst();
                }
            }
        } catch (InterruptedException e) {
            // The InterruptedException from sleep is rethrown unchanged, although run cannot
            // declare it.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
