package com.metaforge.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Counts a CountdownTimer down by one second. */
final class CountdownTick implements ActionListener {
	final CountdownTimer owner;

	CountdownTick(CountdownTimer owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.tick();
	}
}
