package com.metaforge.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Counts a TimeCounter down by one second. */
final class CounterTick implements ActionListener {
	final TimeCounter owner;

	CounterTick(TimeCounter owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.tick();
	}
}
