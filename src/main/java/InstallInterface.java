/**
 * Receives progress events: phase start and end, the current component, a task total, and each
 * finished task.
 */
public interface InstallInterface {

    public void beginPhase(String phase);

    public void completedComponent();

    public void completedOneTask();

    public void completedPhase();

    public void processingComponent(String displayName);

    public void setTotalTasks( int totalTasks );


}
