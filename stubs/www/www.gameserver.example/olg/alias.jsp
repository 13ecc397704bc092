<html><body><h1>Aliases</h1><p>Aliases page of the local stand-in.</p></body></html>
