/*
 * Lets the settings list listener take taps again by setting its clickEnabled flag back to true.
 */
package unnamed;

class ClickReenableRunnable implements Runnable {

    final SettingsItemClickListener owner;

    ClickReenableRunnable(SettingsItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.clickEnabled = true;
    }
}
