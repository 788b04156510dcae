/**
 * Implements the install progress interface by printing each event to standard output while
 * tracking the current phase, component and remaining task count. Callers begin a phase, name a
 * component, set its task total and report tasks one by one until the count reaches zero, then
 * close the component and the phase. Closing resets the names to Undefined or None. main drives
 * three phases of four components through that sequence.
 */
public class DummyUI implements InstallInterface
{
	public static final String NONE = "None";
	public static final String UNDEF = "Undefined";

	private String currentPhase = NONE;
	private int taskTotal = 0;
	private String currentComponent = UNDEF;

	DummyUI()
	{
				System.out.println("UI being constructed");
	}

	public void beginPhase( String p)
	{
		currentPhase = p;
		System.out.println("Beginning phase " + currentPhase + "...");
	}

	public void completedComponent()
	{
		System.out.println("Completed component " + currentComponent);
		currentComponent = UNDEF;
	}

	public void completedOneTask()
	{
		// The count stops at zero, so extra completion calls only reprint zero, and a loop on
		// getTaskCount always ends.
		if (taskTotal > 0)
			taskTotal--;
		System.out.println("Total tasks remaining for component " +currentComponent +": "
								   + taskTotal);
	}

	public void completedPhase()
	{
		System.out.println("Phase " + currentPhase + " completed.");
		currentPhase = NONE;
	}

	public int getTaskCount()
	{
		return taskTotal;
	}

	public static void main(String[] args)
	{
		System.out.println("This tests a dummy user interface");
		DummyUI sui = new DummyUI();
		sui.printCurrentStatus();
		for( int i = 0; i < 3; i++)
		{
			sui.beginPhase("Test Phase " + Integer.toString(i));
			for( int j = 0; j < 4; j++)
			{
				sui.processingComponent("Component " + Integer.toString(j));
				// Component j gets (j + 1) * 2 tasks, so component 0 has 2 and component 3 has 8
				// completions before it is closed.
				sui.setTotalTasks((j + 1) * 2);
				while(sui.getTaskCount() > 0)
					sui.completedOneTask();
				sui.completedComponent();
			}
			sui.completedPhase();
		}
	}

	public void printCurrentStatus()
	{
		System.out.println("\tCurrent Phase: " + currentPhase);
		System.out.println("\tCurrent Component: " + currentComponent);
		System.out.println("\tCurrent task count: " + taskTotal);
	}

	public void processingComponent( String id)
	{
		currentComponent = id;
		System.out.println("Processing component " + currentComponent + "...");
	}

	public void setTotalTasks( int num)
	{
		taskTotal = num;
		System.out.println("Task count set at " + taskTotal);
	}

}
