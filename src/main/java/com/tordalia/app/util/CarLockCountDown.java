/*
 * A lazily created singleton holds a stack of timer tasks and a remaining time, so every lock
 * popup works on the same countdown. Every method is synchronized on that one instance, letting
 * timer threads and the UI thread read and change it in turn.
 */
package com.tordalia.app.util;

import com.tordalia.app.view.CountDownTimerInterface;

import java.util.Stack;
import java.util.TimerTask;

/**
 * The lock-code countdown, shared by every lock popup of the app.
 */
public class CarLockCountDown implements CountDownTimerInterface {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static CarLockCountDown instance;
    private final Stack<TimerTask> tasks = new Stack<TimerTask>();
    private int time;

    private CarLockCountDown() {
    }

    public static synchronized CarLockCountDown getInstance() {
        if (instance == null) {
            instance = new CarLockCountDown();
        }
        return instance;
    }

    @Override
    public synchronized void push(TimerTask task) {
        tasks.push(task);
    }

    @Override
    public synchronized TimerTask pop() {
        // pop and peek throw EmptyStackException on an empty stack; check empty() first.
        return tasks.pop();
    }

    @Override
    public synchronized void clean() {
        tasks.clear();
    }

    @Override
    public synchronized boolean empty() {
        return tasks.empty();
    }

    @Override
    public synchronized TimerTask peek() {
        return tasks.peek();
    }

    @Override
    public synchronized int getTime() {
        return time;
    }

    @Override
    public synchronized void setTime(int time) {
        this.time = time;
    }
}
