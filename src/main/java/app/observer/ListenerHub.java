/*
 * Holds one lazily created shared hub whose list collects the listeners that callers add and
 * remove.
 */
package app.observer;

import java.util.ArrayList;

public class ListenerHub {
    public interface Listener{

    }
    public static ListenerHub instance;
    public static ListenerHub getInstance(){
        if(instance == null){
            instance = new ListenerHub();
        }
        return instance;
    }
    public ArrayList<Listener> listeners = new ArrayList<>();
    public void addListener(Listener listener){
        listeners.add(listener);
    }
    public void removeListener(Listener listener){
        // ArrayList removes only the first equal entry, so a listener added twice stays registered
        // once.
        listeners.remove(listener);
    }
}
