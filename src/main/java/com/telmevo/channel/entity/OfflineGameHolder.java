/*
 * Pairs an OfflineGame with a name string. The game can be replaced through its setter, while the
 * name has only a getter in this class.
 */
package com.telmevo.channel.entity;

import com.telmevo.channel.model.OfflineGame;

public class OfflineGameHolder {
    private OfflineGame offlineGame;
    private String name;

    public OfflineGame getOfflineGame() {
        return offlineGame;
    }

    public void setOfflineGame(OfflineGame offlineGame) {
        this.offlineGame = offlineGame;
    }

    public String getName() {
        return name;
    }
}
