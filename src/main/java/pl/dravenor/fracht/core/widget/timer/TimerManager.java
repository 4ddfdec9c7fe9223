/*
 * Runs every registered callback on the Handler's thread every 100 ms, skipping any that throws,
 * and reschedules itself after each pass. When the list is empty the timer stops, and the next
 * registration starts it again.
 */
package pl.dravenor.fracht.core.widget.timer;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class TimerManager {

    private final List<Runnable> taskToDo = new ArrayList<>();
    private boolean isStarted = false;
    private final Handler handler = new Handler();

    private void startTimer() {
        isStarted = true;
        handler.postDelayed(() -> {
            if (taskToDo.size() > 0) {
                // Iterates over a copy so that a callback which unregisters itself or another
                // callback cannot break the loop.
                List<Runnable> copyOfList = new ArrayList<>(taskToDo);
                for (Runnable action : copyOfList) {
                    try {
                        action.run();
                    } catch (Exception e) {
                    }
                }
                startTimer();
            } else {
                isStarted = false;
            }
        }, 100);
    }

    public void registerForTimer(Runnable onTick) {
        taskToDo.add(onTick);
        if (!isStarted) {
            startTimer();
        }
    }

    public void unregisterFromTimer(Runnable onTick) {
        taskToDo.remove(onTick);
    }

}
