// Stand-in for a library task source (no members called).
package holders;

public interface TaskSource {
}
