/*
 * A NextLevel whose execute does nothing when it is called.
 */
package in.sytatra.hindinews2.next_level;

public class NullNextLevel implements NextLevel {

    public NullNextLevel(){}

    @Override
    public void execute(){

    }
}
