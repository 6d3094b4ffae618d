package enginestub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's native engine, the library "FatApp" that this project does not hold.
 * It has no game logic: the shadows beside it answer the few natives whose default would stop the
 * program, and log every native call they receive so that a test or the start can read what the
 * Java side handed the engine.
 */
public final class Engine
{
    /** One native call as the engine received it. */
    public static final class Call
    {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args)
        {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString()
        {
            String text = Arrays.deepToString(args);
            return name + "(" + text.substring(1, text.length() - 1) + ")";
        }
    }

    private static final List<Call> calls = new ArrayList<Call>();
    private static final Map<Integer, String> strings = new HashMap<Integer, String>();
    private static final Map<String, Boolean> answers = new HashMap<String, Boolean>();

    private Engine()
    {
    }

    static synchronized void record(String name, Object... args)
    {
        calls.add(new Call(name, args));
    }

    /** Every call received so far, oldest first. */
    public static synchronized List<Call> calls()
    {
        return new ArrayList<Call>(calls);
    }

    /** The calls received under one native's name, oldest first. */
    public static synchronized List<Call> calls(String name)
    {
        List<Call> named = new ArrayList<Call>();
        for (Call call : calls) if (call.name.equals(name)) named.add(call);
        return named;
    }

    public static synchronized void clearCalls()
    {
        calls.clear();
    }

    /** The engine's own string table, which FatAppProcess.b reads; "" where it holds nothing. */
    public static synchronized void setString(int id, String value)
    {
        strings.put(id, value);
    }

    static synchronized String string(int id)
    {
        String value = strings.get(id);
        return value == null ? "" : value;
    }

    /** What the engine answers to a yes-or-no native such as ChartboostBridge.sri; no at first. */
    public static synchronized void setAnswer(String name, boolean value)
    {
        answers.put(name, value);
    }

    static synchronized boolean answer(String name)
    {
        Boolean value = answers.get(name);
        return value != null && value;
    }
}
