/*
 * Carries a profile id and a delay in milliseconds and passes both to
 * AutoSyncManager.updateAutoSync when run.
 */
package app.sync.profile;

public final class ProfileStartTask implements Runnable {

    public final String profileId;
    public final int delayMillis;

    public ProfileStartTask(String profileId, int delayMillis) {
        this.profileId = profileId;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        AutoSyncManager.updateAutoSync(profileId, delayMillis);
    }
}
