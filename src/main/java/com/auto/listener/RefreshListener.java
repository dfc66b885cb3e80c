/*
 * An action listener whose handler ignores every event it receives.
 */
package com.auto.listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RefreshListener implements ActionListener
{

	@Override
	public void actionPerformed(ActionEvent e) {
	}

}
