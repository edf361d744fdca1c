/*
 * Empty abstract base type with no members or behaviour.
 */
package app.update.task;

public abstract class BaseTask {

}
