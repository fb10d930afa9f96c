// Stand-in for the command framework's MCTiming: a timing section that can be started and stopped.
package fr.seldatra.fentreprise.acf.lib.timings;

public abstract class MCTiming {

    public abstract MCTiming startTiming();

    public abstract void stopTiming();
}
