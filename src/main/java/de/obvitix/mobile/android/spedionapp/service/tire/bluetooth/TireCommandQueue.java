/*
 * Holds the pending sensor commands in send order and tells one listener when a batch is added.
 * Only addAll notifies; clear and removeFirst stay silent, so they trigger no send.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth;

import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.command.AbstractTireBluetoothCommand;

import java.util.LinkedList;

public class TireCommandQueue {
    private final TireCommandQueueChangeListener tireCommandQueueChangeListener;
    private LinkedList<AbstractTireBluetoothCommand> commands = new LinkedList<AbstractTireBluetoothCommand>();

    public TireCommandQueue(TireCommandQueueChangeListener tireCommandQueueChangeListener) {
        this.tireCommandQueueChangeListener = tireCommandQueueChangeListener;
    }

    /**
     * Notifies even when the added list is empty.
     */
    public void addAll(LinkedList<AbstractTireBluetoothCommand> commands) {
        this.commands.addAll(commands);

        if (this.tireCommandQueueChangeListener != null) {
            this.tireCommandQueueChangeListener.onTireCommandQueueUpdate();
        }
    }

    public void clear() {
        this.commands.clear();
    }

    /**
     * Throws NoSuchElementException on an empty queue, so callers check size first.
     */
    public AbstractTireBluetoothCommand getFirst() {
        return this.commands.getFirst();
    }

    public void removeFirst() {
        this.commands.removeFirst();
    }

    public int size() {
        return this.commands.size();
    }
}
