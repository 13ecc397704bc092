1	Hello all!
2	Good game.
3	Thanks, bye.
