package app.ui;

/**
 * Base class for the sorters of a GameList, holding the sort direction.
 */
class Sorter
{
	final GameList owner;
    /**
     * false means ascending. It starts ascending unless given otherwise.
     */
    protected boolean reversed;

    Sorter(GameList g)
    {
        this(g, false);
    }
    
    Sorter(GameList gameList, boolean reversed)
    {
        owner = gameList;
        this.reversed = reversed;
    }

    
    /**
     * Toggle the sort direction
     */
    
    void toggle()
    {
        // Called when the same sort is chosen twice in a row.
        reversed = !reversed;
    }

}
