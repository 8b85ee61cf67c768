/*
 * A named HandlerThread that also implements Handler.Callback. handleMessage returns false, so a
 * Handler given this as its callback still runs its own handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class WorkerHandlerThread extends HandlerThread implements Handler.Callback
{
    public WorkerHandlerThread(String name)
    {
        super(name);
    }

    @Override
    public void run()
    {
        super.run();
    }

    public boolean handleMessage(Message msg)
    {
        return false;
    }
}
