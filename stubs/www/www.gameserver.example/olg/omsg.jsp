<html><body><h1>Offline messages</h1><p>Offline messages page of the local stand-in.</p></body></html>
