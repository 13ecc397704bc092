/*
 * Runnable that setStat queues on the event dispatch thread. run repeats setStat's findEntry and
 * applyStat call there with the captured name and value.
 */
package app.ui;

class SetStatTask implements Runnable
{
    final String name;
    final PlayerList owner;
    final short stat;

    SetStatTask(PlayerList owner, String name, short stat)
    {
        this.owner = owner;
        this.name = name;
        this.stat = stat;
    }

    @Override
    public void run()
    {
        owner.applyStat(owner.findEntry(this.name), this.name, this.stat, null);
    }

}
