/*
 * Empty marker type for a task's host; PriorityTask casts it to TaskManager.
 */
package app.net.task;

public interface TaskHost {

}
