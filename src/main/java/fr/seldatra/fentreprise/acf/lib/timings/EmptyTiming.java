/*
 * A no-op timing: starting returns the same instance and stopping does nothing.
 */
package fr.seldatra.fentreprise.acf.lib.timings;

class EmptyTiming extends MCTiming {

    @Override
    public final MCTiming startTiming() {
        return this;
    }

    @Override
    public final void stopTiming() {
    }
}
